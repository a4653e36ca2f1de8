/*
 * Orders KeyedRecords by their getFlags() value, highest first.
 */
package com.mb.client;

import com.mb.cl.db.entity.KeyedRecord;

import java.util.Comparator;

class MessageComparator implements Comparator {
    final ChatListFragment outer;

    MessageComparator(ChatListFragment outer) {
        this.outer = outer;
    }

    /**
     * Equal flags give 0; otherwise the larger flag sorts first. For example, flags 5 and 3 return
     * -1, so the record with 5 comes before the one with 3.
     */
    public int compareItems(KeyedRecord keyedrecord, KeyedRecord keyedrecord1) {
        if (keyedrecord1.getFlags() == keyedrecord.getFlags()
                || keyedrecord1.getFlags().intValue() == keyedrecord.getFlags().intValue())
            return 0;
        return keyedrecord1.getFlags().intValue() <= keyedrecord.getFlags().intValue() ? -1 : 1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((KeyedRecord)obj, (KeyedRecord)obj1);
    }
}
