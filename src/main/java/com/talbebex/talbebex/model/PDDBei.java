/*
 * Holds a request ID and the list of generated URL pairs.
 */
package com.talbebex.talbebex.model;

import java.util.List;

public class PDDBei {

    public String request_id;
    public List<PDDBeiBeanTwo> url_list;
}
