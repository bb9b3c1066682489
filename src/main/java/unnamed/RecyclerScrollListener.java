/*
 * Base RecyclerView scroll callbacks; both do nothing, so subclasses override only what they need.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener
{
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		
	}
	
	public void onScrollStateChanged(RecyclerView recyclerView, int state)
	{
		
	}
}
