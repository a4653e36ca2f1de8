/*
 * Feeds a list of cities to a list view, one row per city showing its name. Rows are reused: a new
 * row is inflated only when none is offered, with its title and image views cached in a holder
 * stored as the view's tag. Each bind then writes the city id and name into that holder.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.CityEntity;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	Context context;
	List<CityEntity> cities;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityEntity> cities) {
		this.context = context;
		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the city's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_update_hometown_listitem, null);
			ListItemViewHolder holder = new ListItemViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.txtCityName);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgSubMenu);
			convertView.setTag(holder);
		}
		ListItemViewHolder holder = (ListItemViewHolder) convertView.getTag();
		holder.viewType = cities.get(position).id;
		holder.titleView.setText(cities.get(position).name);

		return convertView;
	}

}
