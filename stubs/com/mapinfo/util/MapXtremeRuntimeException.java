package com.mapinfo.util;

/**
 * Plain stand-in for the map library's unchecked exception.
 */
public class MapXtremeRuntimeException extends RuntimeException
{
}
