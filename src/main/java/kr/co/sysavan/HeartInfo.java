/*
 * Holds heart counts, a server and a client time, and regeneration timing, all starting at zero.
 * toJsonString writes them into one JSON object string.
 */
package kr.co.sysavan;

import org.json.JSONException;
import org.json.JSONObject;

final class HeartInfo
{
	public int			maxHeart;
	public int			rechargeableHeart;
	public int			currentHeart;
	public double		serverTime;
	public double		clientTime;
	public double		heartRegenStartTime;
	public int			heartRegenInterval;
	public int			heartRegenLeftTime;
	
	public HeartInfo()
	{
		maxHeart				= 0;
		rechargeableHeart		= 0;
		currentHeart			= 0;
		serverTime				= 0;
		clientTime				= 0;
		heartRegenStartTime		= 0;
		heartRegenInterval		= 0;
		heartRegenLeftTime		= 0;
	}
	
	/**
	 * Two keys differ from the field names: currentHeart is written as currHeart and
	 * heartRegenInterval as heartRegenDuration. On a JSONException the stack trace is printed and
	 * the object built so far is returned.
	 */
	public final String toJsonString()
	{
		final JSONObject info = new JSONObject();
		try
		{
			info.put("maxHeart", maxHeart);
			info.put("rechargeableHeart", rechargeableHeart);
			info.put("currHeart", currentHeart);
			info.put("serverTime", serverTime);
			info.put("clientTime", clientTime);
			info.put("heartRegenStartTime", heartRegenStartTime);
			info.put("heartRegenDuration", heartRegenInterval);
			info.put("heartRegenLeftTime", heartRegenLeftTime);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return info.toString();
	}
}
