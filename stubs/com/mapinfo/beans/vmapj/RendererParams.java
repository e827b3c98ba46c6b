package com.mapinfo.beans.vmapj;

/**
 * Plain stand-in for the map library: where a remote renderer is. Nothing here renders remotely.
 */
public class RendererParams
{
    private String m_url;

    public void setURL(String url)
    {
        m_url = url;
    }
}
