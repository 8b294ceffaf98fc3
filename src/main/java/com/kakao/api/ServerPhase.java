/*
 * Declares four server phase constants with no fields or methods.
 */
package com.kakao.api;

enum ServerPhase {

    Alpha,

    Sandbox,

    Beta,


    Release
}
