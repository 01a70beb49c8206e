package com.bravirio.app.support;

public final class RevenueSummary {
    public final Long totalRevenue;
    public final Integer totalSold;

    public RevenueSummary(Long totalRevenue, Integer totalSold) {
        this.totalRevenue = totalRevenue;
        this.totalSold = totalSold;
    }
}
