package com.android.cheyooh.interfaces;

import com.android.cheyooh.Models.car.CarAutoSelectConditionModel;

/**
 * 选车条件被选中
 */
public interface ICarConditionAutoSelect {
	void selected(int type, CarAutoSelectConditionModel model);
}
