package cn.fenbevel.Media_interview;

/**
 * One toast configuration shared by the process; createToastConfig hands out the same instance.
 */
public class ToastCommom {
	private static ToastCommom toastCommom;

	private ToastCommom() {
	}

	public static ToastCommom createToastConfig() {
		if (toastCommom == null) {
			toastCommom = new ToastCommom();
		}
		return toastCommom;
	}
}
