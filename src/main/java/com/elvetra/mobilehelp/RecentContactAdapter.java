/*
 * Renders each Contact in a list row with its name, formatted phone number and relative time of
 * the last call. Rows are reused through a holder stored in the row's tag. Each row carries its
 * current position in the tags of its phone and info areas, and clicks on those areas pass that
 * position to an optional listener.
 */
package com.elvetra.mobilehelp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.mobilehelp.dataobjects.Contact;
import com.elvetra.mobilehelp.tools.Toolbox;

import java.util.ArrayList;

public class RecentContactAdapter extends ArrayAdapter<Contact> {
	Context context; 
    int layoutResourceId;    
    /**
     * The same list handed to the superclass. getView reads rows from it by position.
     */
    ArrayList<Contact> contacts = null;
    /**
     * May be null, in which case clicks on the phone and info areas do nothing.
     */
    RecentContactButtonListener listener;
    
    public RecentContactAdapter(Context context, int layoutResourceId, ArrayList<Contact> data, RecentContactButtonListener listener) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.contacts = data;
        this.listener = listener;
    }
    
    
    /*** ROW HOLDER ***/
    static class RecentContactHolder {
        /**
         * Caches the row's child views so a reused row skips findViewById.
         */
        TextView txtName;
        TextView txtPhone;
        TextView txtLastCalled;
        LinearLayout layout_phone;
        LinearLayout layout_info;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecentContactHolder holder = null;
       
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
           
            holder = new RecentContactHolder();
            holder.txtName = row.findViewById(R.id.txtName);
            holder.txtPhone = row.findViewById(R.id.txtPhone);
            holder.txtLastCalled = row.findViewById(R.id.txtLastCalled);
            holder.layout_phone = row.findViewById(R.id.layout_phone);
            holder.layout_info = row.findViewById(R.id.layout_info);
            
            row.setTag(holder);

            // Listeners are attached only when a row is first inflated. They read the position
            // from the tag at click time instead of capturing it.
            holder.layout_phone.setTag(position);
            holder.layout_phone.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (listener != null) {
    					// The tag holds the row's current position, updated when the row is recycled
    					listener.onPhoneButtonClicked((Integer) v.getTag());
    				}
    			}
    		});

            holder.layout_info.setTag(position);
            holder.layout_info.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (listener != null) {
    					listener.onInfoButtonClicked((Integer) v.getTag());
    				}
    			}
    		});
        }
        else {
            holder = (RecentContactHolder)row.getTag();
            // A reused row keeps its first listeners, so both tags are rewritten here. A row first
            // built for position 0 and reused for position 12 then reports 12.
            holder.layout_phone.setTag(position);
            holder.layout_info.setTag(position);
        }
        
        Contact contact = contacts.get(position);
        holder.txtName.setText(contact.username);
        // A contact without a number shows an empty phone field instead of formatting null.
        holder.txtPhone.setText(contact.number == null ? "" : Toolbox.prettyPhoneNumber(contact.number) );
        holder.txtLastCalled.setText(Toolbox.relativeDateDisplayString(contact.lastCalled));
        
        return row;
    }
    
    
    /*** INNER CLASSES ***/
    public interface RecentContactButtonListener {
        /**
         * Positions are indexes into the contacts list as bound at the time of the click.
         */
        public void onPhoneButtonClicked(int position);
        public void onInfoButtonClicked(int position);
    }
}
