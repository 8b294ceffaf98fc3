package kr.co.sysavan.sspatcher;

interface ResetCallback {
}
