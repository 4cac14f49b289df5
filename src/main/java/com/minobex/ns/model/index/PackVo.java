package com.minobex.ns.model.index;

import com.norvivel.core.utils.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * Groups one product IndexVo with a list of package IndexVo rows.
 */
public class PackVo implements Serializable {

    private IndexVo product;

    /**
     * Starts as an empty list, so getPack returns a non-null list until setPack replaces it.
     */
    private List<IndexVo> pack = Lists.newArrayList();

    public IndexVo getProduct() {
        return product;
    }

    public void setProduct(IndexVo product) {
        this.product = product;
    }

    public void setPack(List<IndexVo> pack) {
        this.pack = pack;
    }

    public List<IndexVo> getPack() {
        return pack;
    }
}
