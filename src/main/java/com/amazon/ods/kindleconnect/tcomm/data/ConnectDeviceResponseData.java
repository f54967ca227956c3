/*
 * Holds a parsed connect-device response: estimated wait time, a contact context token, a
 * combined-stream value and the audio, video and combined streaming URLs. Every field is a string
 * that starts as null and is stored as given. Fields are declared between the accessors, and the
 * token accessors use a lowercase c, as in getcontactContextToken. toString gives a single-line
 * summary for logging.
 */
package com.amazon.ods.kindleconnect.tcomm.data;

public class ConnectDeviceResponseData {

    /**
     * the estimated wait time received from the server in response
     */
    private String estimatedWaitTime;

    /**
     * @return the estimatedWaitTime
     */
    public String getEstimatedWaitTime()
    {
        return estimatedWaitTime;
    }
    /**
     * @param estimatedWaitTime the estimatedWaitTime to set
     */
    public void setEstimatedWaitTime(String estimatedWaitTime)
    {
        this.estimatedWaitTime = estimatedWaitTime;
    }
    /**
     * Holds whatever value setcontactContextToken receives, even though that setter's parameter is
     * named connectionId.
     */
    private String contactContextToken;
    
	/**
	 * @return the contactContextToken
	 */
	public String getcontactContextToken() {
		return contactContextToken;
	}
	/**
	 * @param connectionId the contactContextToken to set
	 */
	public void setcontactContextToken(String connectionId) {
		this.contactContextToken = connectionId;
	}
	
	/**
	 * Kept as a string, not a boolean; toString prints it under the label isCombined.
	 */
	private String combinedStream;
	
	private String audioUrl;
	
	private String videoUrl;
	
	/*
	 * combined URL for audio/video streaming from the server.
	 */
	private String combinedUrl;
	
	/**
	 * @return the combinedStream
	 */
	public String getCombinedStream() {
		return combinedStream;
	}
	/**
	 * @param combinedStream the combinedStream to set
	 */
	public void setCombinedStream(String combinedStream) {
		this.combinedStream = combinedStream;
	}
	
	/**
	 * @return the audioUrl 
	 */
	public String getAudioUrl() {
		return audioUrl;
	}
	/**
	 * @param audioUrl the audioUrl to set
	 */
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	
	/**
	 * @return the videoUrl 
	 */
	public String getVideoUrl() {
		return videoUrl;
	}
	/**
     * @param videoUrl the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

   /**
    * @return the combined streaming URL
    */
   public String getCombinedUrl() {
       return combinedUrl;
   }

   /**
    * @param combinedUrl the combined streaming URL to set
    */
   public void setCombinedUrl(String combinedUrl) {
       this.combinedUrl = combinedUrl;
   }

    @Override
    public String toString()
    {
        // combinedUrl is left out of the output, and null fields print as "null". For example,
        // with only estimatedWaitTime set to "30", the output is "[ConnectDeviceResponseData
        // contactContextToken=null estimatedWaitTime=30 isCombined=null audioUrl=null
        // videoUrl=null]".
        StringBuilder output = new StringBuilder();

        output.append("[ConnectDeviceResponseData contactContextToken=").append(contactContextToken);
        output.append(" estimatedWaitTime=").append(estimatedWaitTime);
        output.append(" isCombined=").append(combinedStream);
        output.append(" audioUrl=").append(audioUrl);
        output.append(" videoUrl=").append(videoUrl);
        output.append(']');

        return output.toString();
    }
}
