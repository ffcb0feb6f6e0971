/*
 * Saves and loads single byte-array records in MIDP record stores, opening the named store for
 * each call and closing it before returning. loadRecord opens without creating, so a missing store
 * yields null, as does an ID above the record count.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
	private RecordStore store;

	/** 保存记录 */
	public final boolean saveRecord(String storeName, int recordId, byte[] data) {
		boolean isSaved = true;
		try {
			this.store = RecordStore.openRecordStore(storeName, true);
		} catch (RecordStoreException ex) {
			this.store = null;
		}
		if (store == null) return false;
		
		try {
			// With 2 records and recordId 5, three empty records are added so the count reaches 5
			// and the loop below can reach index 5.
			if (recordId > this.store.getNumRecords()) {
				int count = this.store.getNumRecords();
				for (int index = count; index < recordId; ++index) {
					this.store.addRecord(null, 0, 0);
				}
			}
			for (int index = 1; index <= this.store.getNumRecords(); ++index) {
				if (index != recordId) continue;
				this.store.setRecord(index, data, 0, data.length);
			}
		} catch (RecordStoreException ex) {
			isSaved = false;
		}

		try {
			if (this.store != null) {
				this.store.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		return isSaved;
	}

	/** 读取记录 */
	public final byte[] loadRecord(String storeName, int recordId) {
		boolean isLoaded = false;
		try {
			this.store = RecordStore.openRecordStore(storeName, false);
		} catch (RecordStoreException ex) {
			this.store = null;
		}
		if (store == null) return null;

		byte[] resultBytes = null;
		try {
			for (int i = 1; i <= this.store.getNumRecords(); ++i) {
				if (i != recordId) continue;
				resultBytes = this.store.getRecord(i);
				isLoaded = true;
			}
		} catch (RecordStoreException ex) {
		}

		try {
			if (this.store != null) {
				this.store.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

		if (isLoaded) return resultBytes;
		return null;
	}
}
