/*
 * Feeds an expandable list of friend requests from two lists, receivedRequests and sentRequests.
 * When received requests exist, group 0 lists them with accept and reject buttons and group 1
 * lists sent requests with an undo button. Otherwise group 0 lists sent requests. Each button is
 * tagged with its child position, so the shared listeners can find the tapped row within its list.
 * The public fields are set from outside and must be non-null before the list asks for counts or
 * views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AddFriendActivity;

import java.util.ArrayList;

public final class FriendSearchAdapter extends BaseExpandableListAdapter 
{
	public AddFriendActivity activity;
	public ArrayList receivedRequests;
	public ArrayList sentRequests;
	public LayoutInflater inflater;
	public AddFriendClickListener okListener;
	public AddFriendClickListener rejectListener;
	public AddFriendClickListener undoListener;
	
	@Override
    public final boolean hasStableIds() 
	{
        // Ids are plain positions, which shift whenever the lists change.
        return false;
    }
	
	//要く子views的集合,（Group 裏的 item 集合）
	@Override
    public final int getChildrenCount(int groupPosition) 
	{
		// The group index maps to a list only through whether receivedRequests is empty, matching
		// getChild, getChildView and getGroupView.
		if(receivedRequests.isEmpty()!=true)
		{	
			if(groupPosition==0)
		    	return receivedRequests.size();
			else
				return sentRequests.size();		
		}
		else
		{
			return sentRequests.size();
		}
    }
	
	@Override
    public final Record getChild(int groupPosition, int childPosition) 
    {
		// childPosition indexes the chosen list directly, so a position past its size throws from
		// ArrayList.get.
		if(receivedRequests.isEmpty()!=true)
		{
			if(groupPosition==0)
		        return (Record) receivedRequests.get(childPosition);
			else
				return (Record) sentRequests.get(childPosition);
		}
		else
		{
			return (Record) sentRequests.get(childPosition);
		}
    }
	
	@Override
    public final long getChildId(int groupPosition, int childPosition) 
    {
		return childPosition;
    }

    //要表示裏面的 item views的方法。
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,View convertView, ViewGroup parent) 
    {
    	// A new row is inflated on every call, and convertView is never reused.
    	String id = "";
        String name = "";
        View view = null;
    	ImageView userImg;
    	ImageView uResultAdmit;
    	ImageView uResultReject;
    	Button uResultUndo;
    	TextView userName;
		TextView userId;
		
    	if(receivedRequests.isEmpty()!=true)
    	{
    		if(groupPosition==0)
	 	   {
	 		   id = getChild(0,childPosition).title;
	 		   name = getChild(0,childPosition).subtitle;
	 		   view = inflater.inflate(R.layout.custom_user_search_list1, parent, false);
	        
	 		   userImg = ((ImageView)ViewUtils.findView(view, R.id.user_img));
	 		   uResultAdmit = (ImageView) view.findViewById(R.id.img_ok_button);
	 		   uResultAdmit.setOnClickListener(okListener);
	 		   // The tag is the index within receivedRequests, read back by okListener and
	 		   // rejectListener.
	 		   uResultAdmit.setTag(childPosition);
	 		   uResultReject = (ImageView) view.findViewById(R.id.img_x_button);
	 		   uResultReject.setOnClickListener(rejectListener);
	 		   uResultReject.setTag(childPosition);
	        
	 		   userName = (TextView) view.findViewById(R.id.txt_result_user_name);
	 		   userName.setText(name);
	        
	 		   userId = (TextView) view.findViewById(R.id.txt_result_user_id);
	 		   userId.setText(id);
	 	   }
			else
			{
				id = getChild(1,childPosition).title;
				name = getChild(1,childPosition).subtitle;
				view = inflater.inflate(R.layout.custom_user_search_list2, parent, false);
			    
		    	  userImg = ((ImageView)ViewUtils.findView(view, R.id.user_img));
		    	  uResultUndo = (Button) view.findViewById(R.id.btn_undo);
		    	  // Here the tag is the index within sentRequests.
		    	  uResultUndo.setTag(childPosition);
		    	  uResultUndo.setOnClickListener(undoListener);
		    	  userName = (TextView) view.findViewById(R.id.txt_result_user_name2);
		    	  userName.setText(name);
		    	  userId = (TextView) view.findViewById(R.id.txt_result_user_id2);
		    	  userId.setText(id);
				
			}
    	}
    	else
    	{
    		   //ㄟ當然沒有第一個 Group囉， Group ID 一定是 0。
    		  id = getChild(0,childPosition).title;
			  name = getChild(0,childPosition).subtitle;
			  view = inflater.inflate(R.layout.custom_user_search_list2, parent, false);
			    
		      userImg = ((ImageView)ViewUtils.findView(view, R.id.user_img));
		      uResultUndo = (Button) view.findViewById(R.id.btn_undo);
		      // With no received requests, the tag again indexes sentRequests.
		      uResultUndo.setTag(childPosition);
		      uResultUndo.setOnClickListener(undoListener);
		      
		      userName = (TextView) view.findViewById(R.id.txt_result_user_name2);
		      userName.setText(name);
		        
		      userId = (TextView) view.findViewById(R.id.txt_result_user_id2);
		      userId.setText(id);
    	}    	    	
        return view;
    }
	
    //取得指定 Group 封裝資訊的方法。
    @Override
    public final Object getGroup(int groupPosition) 
    {
        // Headers are built from the lists in getGroupView, so no group object is needed.
        return null;
    }
	
    //取得 Group ID 的方法。
    @Override
    public final long getGroupId(int groupPosition) 
    {       
        return groupPosition;
    }
	
    @Override
    public final int getGroupCount() 
    {
    	boolean flag1 = receivedRequests.isEmpty() != true;
    	boolean flag2 = sentRequests.isEmpty() !=true;
    	// Two groups only when both lists have entries. Two received and zero sent give one group
    	// holding the received list. Both empty gives one group with no children.
    	if(flag1&flag2)
    	    return 2;
        return 1;
    }
	
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		return true;
	}

    //產生要表示 Group 的 View 的方法。
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
	{				
    	// The header view is reused when the list passes one in.
    	if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
		}
    	
		TextView subHead = (TextView) ViewUtils.findView(convertView, R.id.sub_head_txt);
	    subHead.setTextColor(activity.getResources().getColorStateList(R.color.explain_confirm_save_color));
		
	    if(receivedRequests.isEmpty()!=true)
	    {
	    	if(groupPosition==0)
	    	{
	    		// The header is the label plus the count in parentheses, so three received
	    		// requests show the label followed by "(3)".
	    		subHead.setText(activity.getString(R.string.RequestReceived) +"(" + receivedRequests.size() + ")");
	    	}
	    	else
	    	{	    	    
	    		subHead.setText(activity.getString(R.string.RequestSent) +"(" + sentRequests.size() + ")");
	    	}
	    }
	    else
	    {
	    	//GroupID應該只有 0了。
	    	subHead.setText(activity.getString(R.string.RequestSent)+"(" + sentRequests.size() + ")");
	    }
	    return convertView;
    	}
}
