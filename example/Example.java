import io.github.dalnovan.Logc;

/*
 * A caller's use of Logc. Run from the project's root as the README shows.
 */
public class Example {
	public static void main(String[] args) {
		// No logger yet, so this prints nothing.
		Logc.i("not printed");

		// Drop one chosen message, let the rest through.
		Logc.logger = new Logc.Logger() {
			@Override
			public boolean onFilter(Logc.Level l, String tag, String fullmsg, String msg) {
				return "dropped".equals(msg);
			}
		};
		Logc.i("dropped");
		Logc.tag = "example";

		Logc.i("info");
		Logc.d("debug {} of {}", 1, 2);
		Logc.wrf("watch");
		Logc.e("error", new IllegalStateException("boom"));

		System.out.println(Logc.getCurrentMethodName());
		System.out.println(Logc.getCurrentClassName());
		System.out.println(Logc.getLineNumber());
	}
}
