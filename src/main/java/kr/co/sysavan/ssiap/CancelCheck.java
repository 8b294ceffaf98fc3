package kr.co.sysavan.ssiap;

public abstract interface CancelCheck
{
    public abstract boolean isCancelled();
}
