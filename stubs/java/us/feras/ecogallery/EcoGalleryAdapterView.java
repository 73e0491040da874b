// Stand-in for the EcoGallery library (a horizontal gallery widget): the base of a view whose items
// come from an Adapter, with its item-click listener.
package us.feras.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {
	public interface OnItemClickListener {
		void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener onItemClickListener;

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public Object getItemAtPosition(int position) {
		T adapter = getAdapter();
		return adapter == null || position < 0 ? null : adapter.getItem(position);
	}

	/** Tells the listener that the item view at position was clicked. */
	protected boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null) {
			return false;
		}
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}
}
