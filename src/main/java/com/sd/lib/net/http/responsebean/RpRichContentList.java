/*
 * A response whose data holds a List of RichText under contentList. Lombok generates accessors,
 * and callSuper makes equals cover the inherited fields.
 */
package com.sd.lib.net.http.responsebean;

import com.sd.lib.common.bean.RichText;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class RpRichContentList extends BaseResponse<RpRichContentList.ResponseData> {
    @Setter
    @Getter
    @EqualsAndHashCode
    @ToString
    public class ResponseData {
        List<RichText> contentList;
    }
}
