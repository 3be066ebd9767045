/*
 * Wraps a Koin bean definition in a factory instance factory, registers it under its primary type
 * in the given module, and returns the wrapper.
 */
package com.belsaro.di;

public final class FactoryDefinitionKt {
    public static org.koin.core.instance.FactoryInstanceFactory factory(org.koin.core.definition.BeanDefinition definition, org.koin.core.module.Module module) {
        org.koin.core.instance.FactoryInstanceFactory instance = new org.koin.core.instance.FactoryInstanceFactory<>(definition);
        module.indexPrimaryType(instance);
        return instance;
    }
}
