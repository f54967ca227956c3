package com.amazon.ods.kindleconnect.map;

import com.amazon.identity.auth.device.api.MAPInformationProvider;

/** MAP information provider for this application, using the default behaviour. */
public class KindleConnectMAPInfoProvider extends MAPInformationProvider
{
}
