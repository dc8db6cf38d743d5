/*
 * Requests the user's card list with the command user_card_list and parses the reply into a
 * CardListResultData built with that same command.
 */
package com.android.cheyooh.network.engine.card;

import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.resultdata.card.CardListResultData;

public class CardListEngine extends BaseNetEngine {

	public CardListEngine() {
		mHttpMethod = 0;
		mResultData = new CardListResultData(getCommand());
	}

	@Override
	protected String getCommand() {
		return "user_card_list";
	}

}
