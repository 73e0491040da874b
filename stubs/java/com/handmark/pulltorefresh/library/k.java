// Stand-in for the pull-to-refresh library (list views refreshed by pulling): the refresh listener,
// under the short name the app's code uses.
package com.handmark.pulltorefresh.library;

public interface k {
	/** Pulled down at the top of the list: reload. */
	void a();

	/** Pulled up at the end of the list: load more. */
	void b();
}
