/*
 * Static console logger: each public call finds its caller's file, line and method from a fresh
 * stack trace, builds the message (plain text, slf4j {} placeholders, or a Throwable's stack
 * trace) and hands it to sout. Output happens only when the shared static logger field is set and
 * its onFilter returns false. The printed line then carries a timestamp, the caller header and the
 * optional shared tag. ERROR goes to standard error and every other level to standard output;
 * logger and tag are plain public statics read on every call.
 */
package io.github.dalnovan;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * logc
 *
 * - INFO,正常输出
 * - ERROR,错误输出
 * - DEBUG,调试
 * - WRF,实时监视并输出
 */
public class Logc {
	/*换行*/
	public static final String LINE_BREAK = "\r\n";
	/**
	 * Only ERROR changes routing in sout, to System.err; INFO, DEBUG and WRF all print to
	 * System.out.
	 */
	public enum Level {INFO,ERROR,DEBUG, WRF}
	/**
	 * Callback that decides per message, and also acts as the on switch, since sout prints nothing
	 * while no implementation is installed.
	 */
	public interface Logger{
			/**返回true表示过滤，不继续输出*/
		boolean onFilter(Level l, String tag, String fullmsg, String msg);
	}
	/**
	 * With logger still null, this call builds the message but prints nothing.
	 */
	public static void main(String[] args) {
		Logc.i("aaaaaa");
	}
	
	
	/**
	 * Null, the default, silences every level; assign an implementation before logging.
	 */
	public static Logger logger = null;

	/**
	 * Shared label added to the printed header as "-[tag]" and passed to onFilter; null leaves the
	 * segment out.
	 */
	public static String tag=null;

	/* 只有设置了logger时才输出 */
	private static void sout(Level level,String msg,String head){
		String ts = getTimestamp();
		// The fullmsg given to the filter has no tag segment, unlike the printed line built below.
		String fullmsg = String.format("%s %s:%s", ts,head,msg);
		
		if(Logc.logger!=null){
			boolean ret = Logc.logger.onFilter(level,tag,fullmsg,msg);
			if(!ret){
				// Example: head "[App.java:12].run", tag "net" and msg "up" give "<timestamp>
				// [App.java:12].run-[net]:up".
				String log = String.format("%s %s%s:%s", ts,head,(tag==null)? "":"-["+tag+"]" ,msg);

				switch(level){
					case ERROR:
						System.err.println(log);
						break;
					default:
						System.out.println(log);
				}
			}
		}
	}
	
	/** wrf变长参数 */
	public static void wrf(String format, Object... arguments) {
		
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// Frame 0 is this method and frame 1 is its caller, so the header names the code that
		// logged; with fewer than two frames the header is empty. Every public logging method
		// repeats this lookup.
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());
		
		// slf4j fills each {} in order, so ("x={} y={}", 1, 2) yields "x=1 y=2"; a call passing
		// only a String and a Throwable binds to the (String, Throwable) overload instead, which
		// is more specific than varargs.
		FormattingTuple ft = MessageFormatter.arrayFormat(format , arguments);
		sout(Level.WRF ,ft.getMessage(),head);
	}

	/** wrf输出 */
	public static void wrf(String msg) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.WRF ,msg,head);
	}
	/** wrf输出异常 */
	public static void wrf(Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		// A null tr gives an empty message, so only the timestamp and header are printed.
		sout(Level.WRF,getThrowable(tr),head);
	}
	
	/*组合  wrf输出异常 */
	public static void wrf(String msg, Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		String throwable = getThrowable(tr);
		// A null tr adds nothing, so the message ends in one trailing space. A null msg prints as
		// "null".
		sout(Level.WRF,String.format("%s %s", msg,throwable),head);
	}
	

	/** d输出异常 */
	public static void d(Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.DEBUG,getThrowable(tr),head);
	}
	
	/** d变长参数 */
	public static void d(String format, Object... arguments) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		FormattingTuple ft = MessageFormatter.arrayFormat(format , arguments);
		sout(Level.DEBUG ,ft.getMessage(),head);
	}

	/*d 输出异常 */
	public static void d(String msg, Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		String throwable = getThrowable(tr);
		// Joined as in the WRF variant: the message, one space, then CRLF and the trace.
		sout(Level.DEBUG,String.format("%s %s", msg,throwable),head);
	}
	
	/** d输出 */
	public static void d(String msg) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.DEBUG,msg,head);
	}


	/** INFO输出异常 */
	public static void i(Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.INFO,getThrowable(tr),head);
	}
	
	/** 组合 INFO输出异常 */
	public static void i(String msg,Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		String throwable = getThrowable(tr);
		// getThrowable starts the trace with CRLF, so the stack trace begins on the line after the
		// message.
		sout(Level.INFO,String.format("%s %s", msg,throwable),head);
	}

	/***************************变长**************************/
	/** INFO输出 */
	public static void i(String format, Object... arguments) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		FormattingTuple ft = MessageFormatter.arrayFormat(format , arguments);
		// Placeholders with no matching argument are left as literal {} in the output.
		sout(Level.INFO ,ft.getMessage(),head);
	}
	/**  INFO输出 */
	public static void i(String msg) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());
		// A single String binds here rather than to the varargs overload, so braces in msg are
		// printed unchanged.
		sout(Level.INFO,msg,head);
	}

	
	/**  ERROR 输出异常 */
	public static void e(Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.ERROR,getThrowable(tr),head);
	}
	
	/**  ERROR输出全部 */
	public static void e(String msg,Throwable tr) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());
		String throwable = getThrowable(tr);
		// ERROR level sends this combined message and trace to System.err in sout.
		sout(Level.ERROR,String.format("%s %s", msg,throwable),head);
	}
	
	/*****变长********/
	/*****ERROR变长输出*******/
	public static void e(String format, Object... arguments) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		FormattingTuple ft = MessageFormatter.arrayFormat(format , arguments);
		sout(Level.ERROR ,ft.getMessage(),head);
	}
	/*     ERROR输出    */
	public static void e(String msg) {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		StackTraceElement st = (sts!=null)?((sts.length>=2)?sts[level]:null):null;
		String head = (st==null)?"":String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());

		sout(Level.ERROR,msg,head);
	}


	private static String getEntryNameLineMethod() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		// The last element is the bottom of the current thread's stack, the method the thread
		// started in, such as main; this header uses parentheses instead of the brackets the
		// logging methods use.
		StackTraceElement st = sts[sts.length-1];
		
		String head = "(%s:%d).%s";

		String fileName = st.getFileName();
		String methodName = st.getMethodName();
		
		head = String.format(head, fileName, st.getLineNumber(),methodName);
		return head;
	}

	/*
	 * 获得当前、类、方法、行数
	 * */
	private static String getNameLineMethod() {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// Unlike the logging methods, no length check guards this index, so a stack of fewer than
		// two frames throws ArrayIndexOutOfBoundsException.
		StackTraceElement st = sts[level];
		
		return String.format("[%s:%d].%s", st.getFileName(),st.getLineNumber(),st.getMethodName());
	}
	
	
    /**
     * 获取当前方法
     * @return current method name
     */
    public static String getCurrentMethodName() {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// Index 1 is the caller of this method, so it reports the method that asked, not
		// getCurrentMethodName itself.
		return sts[level].getMethodName();
    }
 
    /**
     * 获取当前类，全路径
     */
    public static String getCurrentClassName() {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// Frame 1 again, so the result is the fully qualified class of the calling code.
		return sts[level].getClassName();
    }
    
    /**
     * 获取当前行号
     */
    public  static int getLineNumber() {
		int level = 1;
		StackTraceElement[] sts = new Throwable().getStackTrace();
		// Line number of the call site in the caller; it can be negative when the frame carries no
		// line information.
		return sts[level].getLineNumber();
    }

	private static String getTimestamp(){
		Date d = new Date();
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe and logging can happen on any thread; HH gives 24-hour time.
		SimpleDateFormat sf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		sf.applyPattern("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}
	

	/*获得异常的堆栈*/
	private static String getThrowable(Throwable tr) {
		StringBuffer sb = new StringBuffer();
		if (tr != null){
			// CRLF puts the trace on its own lines after the message; a null tr returns an empty
			// string with no break.
			sb.append(Logc.LINE_BREAK);
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			tr.printStackTrace(pw);
			sb.append(sw.toString());
		}		
		return sb.toString();
	}

	
	
}
