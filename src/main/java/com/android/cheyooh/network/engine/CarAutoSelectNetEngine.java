/*
 * Builds the car_auto_select request from filter values set before the request runs: a price range
 * parsed from text, a body type, a country and a page index. The setters only store fields, and
 * getHttpUrl reads them all when it builds the URL, so they must be set before that call. The page
 * entry string given at construction is returned by getPageEnter.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.cheyooh.network.resultdata.CarAutoSelectResultData;
import com.android.cheyooh.util.StringUtil;

public class CarAutoSelectNetEngine extends BaseNetEngine
{
    private int country;//国别
    private int comprtment;//车的类型
    private String minPrice;//最小价格
    private String maxPrice;//最大价格
    private int pageIndex;
    private String mPageEnter;
    
    public CarAutoSelectNetEngine(String pageEnter)
    {
        mHttpMethod = 0;
        mPageEnter = pageEnter;
        mResultData = new CarAutoSelectResultData(getCommand());
    }
    
    /**
     * StringUtil.getMaxAndMinPrice supplies the bounds, with index 0 taken as the minimum and
     * index 1 as the maximum. A null array or an empty element leaves the earlier value of that
     * bound in place, so one bound can change alone.
     */
    public void setPriceString(String priceString)
    {
        String [] s = StringUtil.getMaxAndMinPrice(priceString);
        if(s != null)
        {
            if (!TextUtils.isEmpty(s[0])) {
                minPrice = s[0];
            }
            if (!TextUtils.isEmpty(s[1])) {
                maxPrice = s[1];
            }
        }
    }
    
    public void setComprtment(int comprtment)
    {
        this.comprtment = comprtment;
    }
    
    public void setCountry(int country)
    {
        this.country = country;
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    @Override
    protected String getCommand()
    {
        return "car_auto_select";
    }
    
    @Override
    protected String getHttpUrl(Context context)
    {
        String httpUrl = super.getHttpUrl(context);
        
        if (httpUrl == null)
        {
            return null;
        }
        
        StringBuffer url = new StringBuffer(httpUrl);
        
        if (httpUrl.indexOf("?") > 0)
        {
            url.append("&");
        }
        else
        {
            url.append("?");
        }
        // Every filter is appended on each call, whether or not it was set; int filters that were
        // never set go out as 0.
        url.append("&minPrice=");
        url.append(minPrice);
        url.append("&maxPrice=");
        url.append(maxPrice);
        url.append("&compartment=");
        url.append(comprtment);
        url.append("&country=");
        url.append(country);
        url.append("&pageIndex=");
        url.append(pageIndex);
        
        return url.toString();
    }
    
    @Override
    protected String getPageEnter()
    {
        return mPageEnter;
    }
}
