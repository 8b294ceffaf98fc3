package kr.co.sysavan.sspatcher;

interface LoginListener {
}
