/*
 * Represents a buddy group and sends membership requests through the controller's network object.
 * Each request method builds a JSON object from this group's id and the given id, then returns the
 * result of requestControlCommand for a one-byte command code. addBuddy sends code 53 and
 * deleteBuddy sends 55, while acceptBuddy and denyBuddy both send 54 and differ in their Response
 * field.
 */
package com.lorletra.propttsdk.api;

import android.content.Context;

import com.lorletra.propttsdk.events.GroupEvent;

import org.json.JSONObject;

import unnamed.AppContext2;

public class Group {
	protected AppContext2 controller = null;
	protected GroupEvent event = null;
	protected int groupID;
	protected String groupName;

	/**
	 * Only the controller is set here; groupID stays 0 and groupName stays null.
	 */
	public Group( Context ctx ) {
		controller = AppContext2.getInstance( ctx );
	}


	/**
	 * Copies the id and name, and shares the source's event and controller objects rather than
	 * cloning them.
	 */
	public Group( Group src ) {
		groupID = src.getGroupID();
		groupName = src.getGroupName();
		event = src.getEvent();
		controller = src.controller;
	}

	public int addBuddy( String strBuddyID ) {
		AppContext2 ctl = controller;
		int groupID = this.groupID;
		String buddyID = strBuddyID;
		JSONObject jsout = new JSONObject();

		// If a put throws, the stack trace is printed and the request is still sent with the keys
		// set before the failure.
		try {
			jsout.put( "GroupID", groupID );
			jsout.put( "BuddyID", buddyID );
		}
		catch( Exception e ) { e.printStackTrace(); }

		return ctl.network.requestControlCommand( (byte) 53, jsout );
	}

	public int deleteBuddy( String strBuddyID ) {
		AppContext2 ctl = controller;
		int groupID = this.groupID;
		String buddyID = strBuddyID;
		JSONObject jsout = new JSONObject();

		try {
			jsout.put( "GroupID", groupID );
			jsout.put( "BuddyID", buddyID );
		}
		catch( Exception e ) { e.printStackTrace(); }

		return ctl.network.requestControlCommand( (byte) 55, jsout );
	}

	public int acceptBuddy( String strSubscriberID, boolean isSubscribe ) {
		AppContext2 ctl = controller;
		int groupID = this.groupID;
		String subscriberID = strSubscriberID;
		String response = "accept";
		JSONObject jsout = new JSONObject();

		try {
			jsout.put( "GroupID", groupID );
			jsout.put( "SubscriberID", subscriberID );
			jsout.put( "Response", response );
			jsout.put( "IsSubscribe", isSubscribe );
		}
		catch( Exception e ) { e.printStackTrace(); }

		return ctl.network.requestControlCommand( (byte) 54, jsout );
	}

	public int denyBuddy( String strSubscriberID ) {
		AppContext2 ctl = controller;
		int groupID = this.groupID;
		String subscriberID = strSubscriberID;
		// Unlike acceptBuddy, the response word is capitalised and no IsSubscribe key is sent.
		String response = "Deny";
		JSONObject jsout = new JSONObject();

		try {
			jsout.put( "GroupID", groupID );
			jsout.put( "SubscriberID", subscriberID );
			jsout.put( "Response", response );
		}
		catch( Exception e ) { e.printStackTrace(); }

		return ctl.network.requestControlCommand( (byte) 54, jsout );
	}

	public GroupEvent getEvent() {
		return event;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setEvent( GroupEvent groupEvent ) {
		event = groupEvent;
	}
}
