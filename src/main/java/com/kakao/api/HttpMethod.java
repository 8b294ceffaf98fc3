package com.kakao.api;

/**
 * Request method that callers such as ImageMessageHandler pass when issuing a call.
 */
public enum HttpMethod
{
	Get,
	Post,
	Delete
}
