package com.mapinfo.dp;

/**
 * Plain stand-in for the map library: how a rendition column is stored.
 */
public class RenditionType
{
    public static final RenditionType none = new RenditionType();
}
