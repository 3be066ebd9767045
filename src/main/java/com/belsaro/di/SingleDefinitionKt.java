/*
 * Works like the factory helper but uses Koin's single instance factory, which keeps one instance
 * per definition, indexed under its primary type.
 */
package com.belsaro.di;

public final class SingleDefinitionKt {
    public static org.koin.core.instance.SingleInstanceFactory single(org.koin.core.definition.BeanDefinition definition, org.koin.core.module.Module module) {
        org.koin.core.instance.SingleInstanceFactory instance = new org.koin.core.instance.SingleInstanceFactory<>(definition);
        module.indexPrimaryType(instance);
        return instance;
    }
}
