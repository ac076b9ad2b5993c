/*
 * Calls getByCode on six enums. Each is given a code it lists, which must map to that value, and a
 * nearby code it does not list, which must come back as UNKNOWN. For example, DeviceTypeEnum has
 * no 3 and RichTextTypeEnum has no 13.
 */
package com.sd.lib.common.enums;

import static org.junit.Assert.assertEquals;

import com.sd.lib.common.enums.bxy.PdnServiceStatusEnum;
import com.sd.lib.common.enums.bxy.TvBoxRemoteHelpLinkStatusEnum;

import org.junit.Test;

/** Job 15: each enum's getByCode finds a listed code and falls back to UNKNOWN for any other. */
public class GetByCodeTest {

    @Test
    public void listedCodesMatchAndOthersFallBackToUnknown() {
        // Each pair is independent of the others. Adding an enum value that uses one of the
        // unlisted codes would make its UNKNOWN assertion fail.
        assertEquals(DeviceTypeEnum.APPLE, DeviceTypeEnum.getByCode(2));
        assertEquals(DeviceTypeEnum.UNKNOWN, DeviceTypeEnum.getByCode(3));
        assertEquals(OnlineStudyUsersStatusEnum.ACTIVED, OnlineStudyUsersStatusEnum.getByCode(100));
        assertEquals(OnlineStudyUsersStatusEnum.UNKNOWN, OnlineStudyUsersStatusEnum.getByCode(3));
        assertEquals(ResponseExceptionEnum.ALLOW_ONE_EQUIPMENT, ResponseExceptionEnum.getByCode(1056));
        assertEquals(ResponseExceptionEnum.UNKNOWN, ResponseExceptionEnum.getByCode(1));
        assertEquals(RichTextTypeEnum.CHARGE_CREDIT_AGEREE, RichTextTypeEnum.getByCode(12));
        assertEquals(RichTextTypeEnum.UNKNOWN, RichTextTypeEnum.getByCode(13));
        assertEquals(PdnServiceStatusEnum.SERVING, PdnServiceStatusEnum.getByCode(100));
        assertEquals(PdnServiceStatusEnum.UNKNOWN, PdnServiceStatusEnum.getByCode(4));
        assertEquals(TvBoxRemoteHelpLinkStatusEnum.UNLINKED, TvBoxRemoteHelpLinkStatusEnum.getByCode(6));
        assertEquals(TvBoxRemoteHelpLinkStatusEnum.UNKNOWN, TvBoxRemoteHelpLinkStatusEnum.getByCode(7));
    }
}
