package kr.co.sysavan.sspatcher;

interface DoneCallback {
}
