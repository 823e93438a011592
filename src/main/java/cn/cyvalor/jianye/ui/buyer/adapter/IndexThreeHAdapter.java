/*
 * Shows a horizontal row of images from the litPic strings of the index children. Each string is
 * turned into a loadable URI by its prefix before being handed to the application's image loader.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.model.NewBuyerIndexBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.List;

public class IndexThreeHAdapter extends BaseAdapter {
	private List<NewBuyerIndexBean.IndexBeanInfoItemChildren> content;
	private LayoutInflater inflater;
	
	public IndexThreeHAdapter(List<NewBuyerIndexBean.IndexBeanInfoItemChildren> content, LayoutInflater inflater) {
		this.content=content;
		this.inflater=inflater;
	}

	@Override
	public int getCount() {
		return content.size();
	}

	@Override
	public Object getItem(int position) {
		return content.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so the row is not attached to the list here.
			convertView = inflater.inflate(R.layout.item_buyer_horizontal_img,
					null);
		}
		ImageView buyer_three_image_one=(ImageView)convertView.findViewById(R.id.buyer_three_image_one);
		String bu_url=content.get(position).getLitPic();
		// litPic must be non-null. The "http" prefix also covers "https", and "file" URIs are
		// passed through unchanged.
		if(bu_url.startsWith("http")){
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, buyer_three_image_one);
		}else{
			if(bu_url.startsWith("file")){
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(bu_url, buyer_three_image_one);
			}else{
				// plain local path: turn it into a file URI
				XBuApplication.getXbuClientApplication().ImageLoaderInitial("file:///"+bu_url, buyer_three_image_one);
			}
		}
		return convertView;
	}

}
