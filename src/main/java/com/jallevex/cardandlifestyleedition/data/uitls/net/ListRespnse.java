package com.jallevex.cardandlifestyleedition.data.uitls.net;

import java.util.List;

/**
 * An envelope whose data is a JSON array.
 */
public class ListRespnse<T> extends APIResponse<List<T>> {
}
