package kr.co.sysavan.player;

interface LoginListener {
}
