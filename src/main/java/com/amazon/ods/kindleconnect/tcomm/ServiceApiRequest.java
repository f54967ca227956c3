package com.amazon.ods.kindleconnect.tcomm;

import org.apache.http.client.methods.HttpPost;

/**
 * This is a wrapper for {@link HttpPost} for doing the KCS specific operation<br>
 * Since all the request for KCS are post request we have extended {@link HttpPost}.<br>
 */
public class ServiceApiRequest extends HttpPost {

}
