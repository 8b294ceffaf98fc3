package kr.co.sysavan.sspatcher;

interface CloseCallback {
}
