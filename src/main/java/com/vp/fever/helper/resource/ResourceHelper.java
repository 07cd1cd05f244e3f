package com.vp.fever.helper.resource;

//type of UrlConnector's unused helper field
public final class ResourceHelper {
}
