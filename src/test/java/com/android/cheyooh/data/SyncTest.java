package com.android.cheyooh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.AccountingModel;
import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.Models.UserInfo;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.database.AccountingDatabase;
import com.android.cheyooh.database.UserCarDatabase;
import com.android.cheyooh.interfaces.SynDataInfoRes;
import com.android.cheyooh.util.sync.SynCarInfo;
import com.android.cheyooh.util.sync.SynDataContext;
import com.android.cheyooh.util.sync.SynNoteInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The sync classes hand the local cars and notes to the server and keep what it answers. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** Records the result the sync hands back. */
	private static class Result implements SynDataInfoRes {
		Boolean ok;

		@Override
		public void synDataResult(boolean successful) {
			ok = successful;
		}
	}

	@Test
	public void carsGoToTheServerAndComeBackSynced() throws Exception {
		HomePageActivity home = AppStart.start();
		UserCarInfo.deleteCarByType(home, UserCarDatabase.DELETE_ALL);
		// two cars go in one request, their fields repeated in order
		for (String[] c : new String[][] { { "京B21A21", "112233", "010" }, { "粤A21B21", "778899", "020" } }) {
			UserCarInfo car = new UserCarInfo();
			car.setLpn(c[0]);
			car.setVao(c[0].substring(0, 2));
			car.setVfn(c[1]);
			car.setCityId(c[2]);
			car.setLocal("0");
			car.saveToDb(home);
		}

		Result result = new Result();
		SynDataContext sync = new SynDataContext(home, new SynCarInfo(home, result));
		sync.synData();
		AppStart.settle(3000);
		assertEquals(Boolean.TRUE, result.ok);
		assertEquals(2, sync.getSynSize());
		Map<String, String> stored = last(AppStart.server.records("cars"));
		assertEquals("粤A21B21", stored.get("lpn"));
		assertEquals(UserInfo.getUid(home), stored.get("uid"));
		// The server's copies replace the local ones, both kept with their own fields and marked as synced.
		assertTrue(UserCarInfo.getLocalUserCarInfoList(home).isEmpty());
		for (String[] c : new String[][] { { "京B21A21", "112233", "010" }, { "粤A21B21", "778899", "020" } }) {
			UserCarInfo back = UserCarInfo.GetUserCarInfoByLpn(home, c[0]);
			assertEquals("1", back.getLocal());
			assertEquals(c[1], back.getVfn());
			assertEquals(c[2], back.getCityId());
			back.deleteFromDb(home);
		}
	}

	@Test
	public void notesAreBackedUpAndGetServerIds() {
		HomePageActivity home = AppStart.start();
		String uid = UserInfo.getUid(home);
		AccountingDatabase db = AccountingDatabase.instance(home);
		db.deleteRecord(uid);
		AccountingModel note = new AccountingModel();
		note.setUid(uid);
		note.setAmount(260.5);
		note.setType(AccountingModel.ConsumptionType.OIL);
		note.setDate("2024-05-03");
		// a remark with form-body characters in it
		note.setRemark("洗车+打蜡&保养");
		db.save(note);

		Result result = new Result();
		SynNoteInfo sync = new SynNoteInfo(home, result);
		sync.synData();
		AppStart.settle(3000);
		assertEquals(Boolean.TRUE, result.ok);
		String sent = last(AppStart.server.records("note_backups")).get("local_notes");
		assertTrue(sent, sent.contains("260.5") && sent.contains("洗车+打蜡&保养"));
		assertEquals(1, sync.getSynSize());
		List<AccountingModel> kept = db.getRecordList(uid);
		assertEquals(1, kept.size());
		assertEquals(uid + "-1", kept.get(0).getServerId());
		assertEquals(AccountingModel.ConsumptionType.OIL, kept.get(0).getType());
		assertEquals("洗车+打蜡&保养", kept.get(0).getRemark());
		db.deleteRecord(uid);
	}

	private static Map<String, String> last(List<Map<String, String>> records) {
		return records.get(records.size() - 1);
	}
}
