/*
 * Converts an inquiry car between its database row form and QuotesMyCarModel:
 * builderQuotesMyCarModel reads one cursor row into a new model, and getContentValues packs a
 * model into column values for an insert or update. Both use the same QuotesMyCarDatabase column
 * constants, so a model written by one and read by the other keeps its fields, except that null or
 * empty power, year, gearbox and brand values come back as empty strings. The has-new-price flag
 * travels as the text "1" or "0".
 */
package com.android.cheyooh.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.cheyooh.Models.car.QuotesMyCarModel;
import com.android.cheyooh.database.QuotesMyCarDatabase;

public class QuotesMyCarHelper {
    /**
     * 根据数据库获取的内容生成的MyCarModel Object
     *
     * @param context {@link Context}
     * @param c       {@link Cursor}
     * @return QuotesMyCarModel
     */
    public static QuotesMyCarModel builderQuotesMyCarModel(Context context,
                                                           Cursor c) {
        // Reads whatever row the cursor currently points at, so the caller must move it to a valid
        // row first; the context parameter is not used.
        QuotesMyCarModel quotesMyCarModel = new QuotesMyCarModel();
        // Every column read below must be in the cursor's projection, since getColumnIndex returns
        // -1 for a column it cannot find.
        quotesMyCarModel.setCsId(c.getInt(c
                .getColumnIndex(QuotesMyCarDatabase.C_ID)));
        quotesMyCarModel.setCsName(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_CS_NAME)));
        quotesMyCarModel.setDistributorIds(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_DUSTRIBUTORID)));
        quotesMyCarModel.setType(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_TYPE)));
        quotesMyCarModel.setCurrentPrice(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_CURRENT_PRICE)));
        // Any stored text other than "0" counts as a new price, e.g. "1" gives true; a null value
        // in this column makes equals throw NullPointerException.
        quotesMyCarModel.setHasNewPrice(!c.getString(
                c.getColumnIndex(QuotesMyCarDatabase.C_HAS_NEW_PRICE)).equals(
                "0"));
        quotesMyCarModel.setNewPrice(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_NEW_PRICE)));
        quotesMyCarModel.setCsPic(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_PIC)));
        quotesMyCarModel.setCityName(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_CITY)));

        quotesMyCarModel.setPower(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_POWER)));
        quotesMyCarModel.setCarYear(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_YEAR)));
        quotesMyCarModel.setGearBox(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_GEARBOX)));
        quotesMyCarModel.setBrandId(c.getString(c
                .getColumnIndex(QuotesMyCarDatabase.C_BRANDID)));
        return quotesMyCarModel;
    }

    /**
     * 将内容存入到数据库内
     *
     * @param quotesMyCarModel 需要存入数据库中的Model
     * @return ContentValues
     */
    public static ContentValues getContentValues(
            QuotesMyCarModel quotesMyCarModel) {
        ContentValues c = new ContentValues();
        c.put(QuotesMyCarDatabase.C_ID, quotesMyCarModel.getCsId());
        c.put(QuotesMyCarDatabase.C_CS_NAME, quotesMyCarModel.getCsName());
        c.put(QuotesMyCarDatabase.C_DUSTRIBUTORID,
                quotesMyCarModel.getDistributorIds());
        c.put(QuotesMyCarDatabase.C_TYPE, quotesMyCarModel.getType());
        c.put(QuotesMyCarDatabase.C_CURRENT_PRICE,
                quotesMyCarModel.getCurrentPrice());
        // The boolean is stored as text "1" or "0", matching the comparison with "0" when the row
        // is read back.
        c.put(QuotesMyCarDatabase.C_HAS_NEW_PRICE,
                quotesMyCarModel.isHasNewPrice() ? "1" : "0");
        c.put(QuotesMyCarDatabase.C_NEW_PRICE, quotesMyCarModel.getNewPrice());
        c.put(QuotesMyCarDatabase.C_PIC, quotesMyCarModel.getCsPic());
        c.put(QuotesMyCarDatabase.C_CITY, quotesMyCarModel.getCityName());

        // These four columns are normalised so that null or empty values are stored as "", whereas
        // the fields above are put in unchanged and may be null.
        c.put(QuotesMyCarDatabase.C_POWER,
                TextUtils.isEmpty(quotesMyCarModel.getPower()) ? "" : quotesMyCarModel.getPower());
        c.put(QuotesMyCarDatabase.C_YEAR,
                TextUtils.isEmpty(quotesMyCarModel.getCarYear()) ? "" : quotesMyCarModel.getCarYear());
        c.put(QuotesMyCarDatabase.C_GEARBOX,
                TextUtils.isEmpty(quotesMyCarModel.getGearBox()) ? "" : quotesMyCarModel.getGearBox());
        c.put(QuotesMyCarDatabase.C_BRANDID,
                TextUtils.isEmpty(quotesMyCarModel.getBrandId()) ? "" : quotesMyCarModel.getBrandId());
        return c;
    }
}
