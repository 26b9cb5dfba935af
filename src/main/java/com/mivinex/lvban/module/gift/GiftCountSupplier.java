/*
 * Wraps a sensitive-word check of key as a Task: call delegates to readCount, which gets the
 * shared SensitiveWordFilter for the dialog's context and returns its checkWord result for key
 * with the argument 2.
 */
package com.mivinex.lvban.module.gift;

import com.mivinex.lvban.common.task.Task;
import com.mivinex.lvban.module.chat.SensitiveWordFilter;

class GiftCountSupplier implements Task {

    final GiftDialog dialog;
    final String key;
        
    GiftCountSupplier(GiftDialog dialog, String key) {
        this.dialog = dialog;
        this.key = key;
    }
    
    public Integer readCount() {
        return SensitiveWordFilter.getInstance(this.dialog.getContext()).checkWord(this.key, 2);
    }
    
    @Override
    public Object call() {
        return this.readCount();
    }
}
