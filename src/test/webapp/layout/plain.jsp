<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><html><head><title>plain</title></head><body><p>そのまま</p></body></html>
