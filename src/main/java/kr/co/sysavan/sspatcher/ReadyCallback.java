package kr.co.sysavan.sspatcher;

interface ReadyCallback {
}
