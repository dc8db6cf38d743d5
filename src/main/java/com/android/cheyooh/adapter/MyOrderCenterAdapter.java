/*
 * Binds order models to rows of item_ddorder_listinfo, reusing an inflated row through a holder
 * stored in its tag. getView first fetches the model, then inflates and caches four TextViews when
 * no recycled row is given. It then fills the name, count, price and a status line whose wording
 * depends on the count.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.MyDDOrderModel;
import com.android.cheyooh.vb.R;

import java.util.List;

public class MyOrderCenterAdapter extends SimpleBaseAdapter<MyDDOrderModel> {
   /**
    * Static, so it is shared by every instance. It and itemModel are overwritten at the start of
    * each getView call, so they carry nothing from one call to the next.
    */
   private static VHolder vHolder;
   private MyDDOrderModel itemModel;
   public MyOrderCenterAdapter(Context context) {
      super(context);
   }
   
   public MyOrderCenterAdapter(Context context, List<MyDDOrderModel> list) {
      super(context, list);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      itemModel = mList.get(position);
      if (convertView == null) {
         vHolder = new VHolder();
         convertView = getInflater().inflate(R.layout.item_ddorder_listinfo, null);
         vHolder.content = (TextView) convertView.findViewById(R.id.order_content);
         vHolder.count = (TextView) convertView.findViewById(R.id.order_buy_count);
         vHolder.price = (TextView) convertView.findViewById(R.id.order_price); 
         vHolder.state = (TextView) convertView.findViewById(R.id.order_state);
         
         convertView.setTag(vHolder);
      }else{
         vHolder = (VHolder)convertView.getTag();
      }
      
      // A null model leaves a recycled row showing the texts of whatever item it displayed before.
      if (null != itemModel) {
          vHolder.content.setText(itemModel.getGoodsName());
          vHolder.count.setText(itemModel.getsCount()); 
          
          // Only a count string of exactly "1" shows the mapped use state. Any other value, such
          // as "3", shows ddyc_order_use_count formatted with getUseCount.
          if ("1".equals(itemModel.getsCount())) {
             vHolder.state.setText(MyDDOrderModel.getStateBystate(mContext, itemModel.getUseState()));
          } else {
             vHolder.state.setText(mContext.getString(R.string.ddyc_order_use_count, itemModel.getUseCount()));
          }
          vHolder.price.setText(mContext.getString(R.string.order_total_price, itemModel.getsPrice()));
      }
      
      return convertView;
   }
   
   static class VHolder {
      TextView content;
      TextView count;
      TextView price; 
      TextView state;
   }
}
