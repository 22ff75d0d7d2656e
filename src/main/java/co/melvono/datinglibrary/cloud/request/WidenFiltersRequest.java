/*
 * Authenticated request carrying one nullable Boolean flag, which starts null and is read and
 * written through its getter and setter.
 */
package co.melvono.datinglibrary.cloud.request;

@SuppressWarnings("unused")
public class WidenFiltersRequest extends AuthenticatedRequest{
    protected Boolean widenFilters;

    public Boolean getWidenFilters() {
        return widenFilters;
    }

    public void setWidenFilters(Boolean widenFilters) {
        this.widenFilters = widenFilters;
    }
}
