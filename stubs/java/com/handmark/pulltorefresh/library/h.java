// Stand-in for the pull-to-refresh library: the pull mode under the short name the app's code uses
// (the same values as PullToRefreshBase.Mode).
package com.handmark.pulltorefresh.library;

public enum h {
	PULL_FROM_END,
	BOTH
}
