package com.elnolin.unified.ui.attendant

// يُفرغ الإجراءات المعلّقة قبل الخروج؛ أي فشل يُحفظ داخل Result
internal suspend fun AttendantViewModel.drainActionsForLogout(): Result<Boolean> =
    runCatching {
        actionSync.drain()
    }
