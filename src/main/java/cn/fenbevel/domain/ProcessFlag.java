/*
 * Distinct int codes 1, 2 and 3 marking a process as ended, warned or failed.
 */
package cn.fenbevel.domain;

public class ProcessFlag {
	/**处理标志——处理结束*/
	public static final int MESSAGE_WHAT_PROCESS_END = 1;
	
	/**非致命的错误，提醒怎么操作*/
	public static final int MESSAGE_WHAT_PROCESS_WARN = 2;
	
	/**致命的错误，需要终止操作，常为程序故障*/
	public static final int MESSAGE_WHAT_PROCESS_ERROR = 3;
}
