package jalvovo.cie_image_effect.model;

import image_effect.old_effects.GPUImageFilter;

/**
 * A row of the effect list: thumbnail, name, the effect's filter type and whether it has been
 * downloaded (actived).
 */
public class EffectModel {

    private int resImageEffect;
    private String nameEffect;
    private GPUImageFilter.FilterType filterType;
    private boolean actived = false;

    public EffectModel(int resImageEffect, String nameEffect, GPUImageFilter.FilterType filterType) {
        this.resImageEffect = resImageEffect;
        this.nameEffect = nameEffect;
        this.filterType = filterType;
    }

    public int getResImageEffect() {
        return resImageEffect;
    }

    public String getNameEffect() {
        return nameEffect;
    }

    public GPUImageFilter.FilterType getFilterType() {
        return filterType;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }
}
