/*
 * Observer that maps each delivered list of ExcludeIp rows to their ip strings and replaces the
 * service's excludedSubnets with that new list.
 */
package helpers;

import androidx.lifecycle.Observer;

import com.normerel.vpn.AppService;

import java.util.ArrayList;
import java.util.List;

import entity.ExcludeIp;

/**
 * Keeps the service's excluded subnets equal to the exclude_ips table.
 */
public final class ServiceCallback implements Observer {
    public final AppService service;

    public ServiceCallback(AppService service) {
        this.service = service;
    }

    @Override
    public final void onChanged(Object value) {
        // A fresh list is built on each change, so an empty table gives an empty list.
        List<String> subnets = new ArrayList<>();
        for (ExcludeIp excludeIp : (List<ExcludeIp>) value) {
            subnets.add(excludeIp.ip);
        }
        service.excludedSubnets = subnets;
    }
}
