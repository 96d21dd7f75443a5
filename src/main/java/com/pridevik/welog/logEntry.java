package com.pridevik.welog;

import java.util.List;

/**
 * One call of the call log as log_manager lists it; the time is already formatted and the raw
 * date stamp is kept for writing back.
 */
public class logEntry
{
	private final String cachedName, phoneNumber, duration, time, type, callDateStamp, callId, simId;
	private final long durationSeconds;
	private final List<String> sims;

	public logEntry(String cachedName, String phoneNumber, String duration, String time, String type, long durationSeconds, String callDateStamp, String callId, String simId, List<String> sims)
	{
		this.cachedName = cachedName;
		this.phoneNumber = phoneNumber;
		this.duration = duration;
		this.time = time;
		this.type = type;
		this.durationSeconds = durationSeconds;
		this.callDateStamp = callDateStamp;
		this.callId = callId;
		this.simId = simId;
		this.sims = sims;
	}

	public String getCachedName() { return cachedName; }
	public String getPhoneNumber() { return phoneNumber; }
	public String getDuration() { return duration; }
	public String getTime() { return time; }
	public String getType() { return type; }
	public long getDurationSeconds() { return durationSeconds; }
	public String getCallDateStamp() { return callDateStamp; }
	public String getCallId() { return callId; }
	public String getSimId() { return simId; }
	public List<String> getSims() { return sims; }

	/** The SIM's place, 1 or 2, as Sims gives it; 0 for an id that no active SIM has. */
	public String getSimNumber()
	{
		return String.valueOf(Sims.simNumberFromId(simId));
	}
}
