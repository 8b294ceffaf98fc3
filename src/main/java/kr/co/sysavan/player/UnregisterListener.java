package kr.co.sysavan.player;

interface UnregisterListener {
}
