/*
 * Fixed four-row adapter for ConnectNetworksFragment: a header at row 0, then Twitter, LinkedIn
 * and Facebook at rows 1 to 3. updateNetworks turns the server's network list into one connected
 * flag per provider, and each network row shows its name, logo and a Connected or Connect label
 * from that flag.
 */
package com.teldarel.app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.app.R;
import com.teldarel.app.api.models.Network;

import java.util.List;

final class NetworkListAdapter extends BaseAdapter {
	/**
	 * A provider counts as connected only when its network has a non-null id.
	 */
	private boolean twitterConnected=false, facebookConnected=false, linkedInConnected=false;

	private final Context context;
	private final LayoutInflater inflater;

	public NetworkListAdapter(ConnectNetworksFragment caller) {
		context = caller.getActivity();
		inflater = LayoutInflater.from(context);
	}
	
	public void updateNetworks(List<Network> networks) {
		// The flags are reset first, so providers absent from the list, or a null list, show as
		// not connected; for a provider listed twice the last entry wins.
		twitterConnected=false;
		facebookConnected=false;
		linkedInConnected=false;
		
		if (networks!=null) {
			for (Network n : networks) {
				String provider=n.getProvider();
				if (provider.equals("twitter")) {
					twitterConnected=n.getId()!=null;
				}
				else if (provider.equals("linkedin")) {
					linkedInConnected=n.getId()!=null;
				}
				else if (provider.equals("facebook")) {
					facebookConnected=n.getId()!=null;
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Header plus three providers, however many networks the server returned.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Shifts past the header, so positions 1..3 return the provider names and the header
		// returns an empty string.
		position--;
		switch (position) {
		case 0:
			return context.getString(R.string.network_twitter);
		case 1:
			return context.getString(R.string.network_linkedin);
		case 2:
			return context.getString(R.string.network_facebook);
		}
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Network rows are shifted down by one, so networkView sees 0..2.
		return position == 0 ? headerView(convertView, parent) : networkView(position - 1, convertView, parent);
	}

	private View headerView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_connect_networks_header, parent, false);
		}

		return convertView;
	}
	
	private View networkView(int position, View convertView, ViewGroup parent) {
		int titleRes = 0;
		int imageRes=0;
		boolean connected=false;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_connect_network, parent, false);
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		TextView desc = (TextView) convertView.findViewById(android.R.id.text2);

		switch (position) {
		case 0: 
			titleRes = R.string.network_twitter;
			imageRes = R.drawable.login_twitter;
			connected=twitterConnected;
			break;
		case 1: 
			titleRes = R.string.network_linkedin;
			imageRes = R.drawable.login_linkedin;
			connected=linkedInConnected;
			break;
		case 2:
			titleRes = R.string.network_facebook;
			imageRes = R.drawable.login_facebook;
			connected=facebookConnected;
			break;
		}
		
		text.setText(titleRes);
		image.setImageResource(imageRes);

		if (connected) {
			desc.setText(R.string.connected);
			desc.setTextColor(context.getResources().getColor(R.color.yellow_control));
		}
		else {
			desc.setText(R.string.connect);
			desc.setTextColor(context.getResources().getColor(R.color.text_details));
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row is not clickable, so list clicks only reach provider rows.
		return position > 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Separate view types keep recycling from handing a header view to a network row or the
		// reverse.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
