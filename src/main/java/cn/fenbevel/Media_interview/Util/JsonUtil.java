package cn.fenbevel.Media_interview.Util;

/**
 * JSON helper; LoginActivity only declares a field of this type and parses with org.json itself.
 */
public class JsonUtil {
}
